// Stands in for the app's remote server: its stranger pairing, where singles answer the
// questionnaire the operator keeps in a file, wait in the pool, and two who suit each other are
// bound as a couple that both must confirm.
package com.ralnebex.lovestar.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** sngl/gi, si, stts, cnfrm, cncl, and a pairing's breakup; every method is called under the store's lock. */
final class Pairing {

    /** The operator's questions, one a line: text|choice A|choice B; a question's id is its line number. */
    static final String QUESTIONS = System.getProperty("lovestar.questions", "stubs/server/pairing-questions.txt");
    /** How long a matched couple has to confirm, both of them. */
    static final long CONFIRM_MILLIS = 24 * 3600 * 1000L;

    /** Tells a pairing couple's devices of a match (matched) or of a change to their binding. */
    interface News {
        void tell(Store.User a, Store.User b, boolean matched);
    }

    private Pairing() {
    }

    static String api(String path, Store store, Store.User me, Store.User partner, JsonObject in, JsonObject out, News news) {
        long today = java.time.LocalDate.now().toEpochDay();
        switch (path) {
            case "sngl/gi": {
                if (partner != null) return "FAILEDPRECONDITION";
                JsonArray questions = new JsonArray();
                List<String> lines = questions();
                for (int i = 0; i < lines.size(); i++) {
                    String[] q = lines.get(i).split("\\|");
                    JsonObject question = new JsonObject();
                    question.addProperty("qid", i + 1);
                    question.addProperty("txt", q[0]);
                    question.addProperty("answra", q[1]);
                    question.addProperty("answrb", q[2]);
                    questions.add(question);
                }
                out.add("qstnl", questions);
                out.addProperty("hvans", me.questionnaire != null ? 1 : 0);
                out.addProperty("ismtchng", store.pool.contains(me.uid) ? 1 : 0);
                out.addProperty("cnbnd", me.pairedDay != today ? 1 : 0);
                if (me.gender != 0) out.addProperty("sx", me.gender);
                if (me.birthday != null) out.addProperty("brth", me.birthday);
                if (me.questionnaire != null) out.add("sxornttn", me.questionnaire.get("sxornttn"));
                return "OK";
            }
            case "sngl/si": {
                if (partner != null || me.pairedDay == today) return "FAILEDPRECONDITION";
                int wanted = in.has("sxornttn") ? in.get("sxornttn").getAsInt() : 0;
                int gender = in.has("sx") ? in.get("sx").getAsInt() : me.gender;
                if (wanted < 1 || wanted > 2 || gender < 1 || gender > 2) return "INVALIDARGUMENT";
                // A new try without answers keeps the ones given before; every question needs A or B.
                JsonArray answers = in.has("qa") ? in.getAsJsonArray("qa")
                        : me.questionnaire != null ? me.questionnaire.getAsJsonArray("qa") : new JsonArray();
                for (int id = 1; id <= questions().size(); id++) {
                    if (!answer(answers, id).matches("[AB]")) return "FAILEDPRECONDITION";
                }
                me.gender = gender;
                if (in.has("brth")) me.birthday = in.get("brth").getAsLong();
                me.questionnaire = new JsonObject();
                me.questionnaire.addProperty("sxornttn", wanted);
                me.questionnaire.add("qa", answers);
                store.pool.remove(me.uid);
                Store.User match = match(store, me);
                if (match == null) {
                    store.pool.add(me.uid);
                    return "OK";
                }
                store.pool.remove(match.uid);
                store.bind(me, match);
                Store.Room room = store.room(me.uid, match.uid);
                room.bindingType = 2;
                room.autoUnbindTime = me.boundAt + CONFIRM_MILLIS;
                room.confirmedBy = 0;
                me.pairedDay = match.pairedDay = today;
                news.tell(me, match, true);
                return "OK";
            }
            case "sngl/stts":
                out.addProperty("stts", partner != null ? 3 : store.pool.contains(me.uid) ? 2 : 1);
                return "OK";
            case "sngl/cncl":
                if (partner != null) return "FAILEDPRECONDITION";
                return store.pool.remove(me.uid) ? "OK" : "NOTFOUND";
            case "sngl/cnfrm": {
                Store.Room room = partner == null ? null : store.room(me.uid, partner.uid);
                if (room == null || room.bindingType != 2) return "FAILEDPRECONDITION";
                if (room.autoUnbindTime == 0 || room.confirmedBy == me.uid) return "OK";
                if (System.currentTimeMillis() >= room.autoUnbindTime) return "DEADLINEEXCEEDED";
                if (room.confirmedBy == partner.uid) {
                    room.autoUnbindTime = 0; // confirmed by both: bound for good
                } else {
                    room.confirmedBy = me.uid;
                }
                news.tell(me, partner, false);
                return "OK";
            }
            default:
                return "UNIMPLEMENTED";
        }
    }

    /**
     * CPLBRKUPMSG for the partner of one who breaks up a pairing: after both confirmed (1), before
     * the confirm deadline (2) or after it (3), with the confirm time in hours; null for a couple
     * bound by invite code.
     */
    static JsonObject breakup(Store.Room room, Store.User from, String uuid) {
        if (room.bindingType != 2) return null;
        JsonObject body = new JsonObject();
        body.addProperty("uuid", uuid);
        body.addProperty("msuid", from.uid);
        body.addProperty("tp", room.autoUnbindTime == 0 ? 1 : System.currentTimeMillis() < room.autoUnbindTime ? 2 : 3);
        body.addProperty("t", CONFIRM_MILLIS / 3600_000);
        return body;
    }

    /** The binding of a couple's room as the client reads it: how they were bound, and a pairing's confirm state. */
    static void binding(Store.Room room, JsonObject out) {
        out.addProperty("bndngtp", room.bindingType);
        if (room.bindingType != 2) return;
        out.addProperty("snglbndnget", room.autoUnbindTime);
        if (room.confirmedBy != 0) out.addProperty("snglbndngcnfrmuid", room.confirmedBy);
    }

    /** The single in the pool who is of the gender the user looks for and looks for the user's, with the most answers alike. */
    private static Store.User match(Store store, Store.User me) {
        Store.User best = null;
        int bestAlike = -1;
        for (long uid : store.pool) {
            Store.User other = store.usersById.get(uid);
            if (other == null || other.partner != 0 || other.gender != me.questionnaire.get("sxornttn").getAsInt()
                    || other.questionnaire.get("sxornttn").getAsInt() != me.gender) continue;
            int alike = 0;
            for (int id = 1; id <= questions().size(); id++) {
                if (answer(me.questionnaire.getAsJsonArray("qa"), id).equals(answer(other.questionnaire.getAsJsonArray("qa"), id))) alike++;
            }
            if (alike > bestAlike) {
                best = other;
                bestAlike = alike;
            }
        }
        return best;
    }

    private static String answer(JsonArray answers, int id) {
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            if (LocalServer.str(a, "qid").equals(String.valueOf(id))) return LocalServer.str(a, "answr");
        }
        return "";
    }

    private static List<String> questions() {
        try {
            return Files.readAllLines(Paths.get(QUESTIONS), StandardCharsets.UTF_8).stream().filter(l -> !l.isBlank()).collect(java.util.stream.Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
