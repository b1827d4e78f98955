// Stands in for the app's remote server: its missions, which a user completes by what the server
// has seen the user do, and the love coins their awards pay.
package com.ralnebex.lovestar.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** mssn/gtlst and mssn/rcvawrds; every method is called under the store's lock. */
final class Missions {

    private static final int DAILY = 1;
    private static final int NEW = 2;

    /** id, type, title, subhead, button, coins; the award's id is the mission's times ten plus one. */
    private static final Object[][] MISSIONS = {
            {1L, NEW, "Sign in", "Log in to the app", "Sign in", 10},
            {2L, NEW, "Bind your partner", "Bind by invite code", "Go", 50},
            {3L, DAILY, "Collect cat food", "Collect the cat's food today", "Go", 5},
    };

    private Missions() {
    }

    /** Done: 1 by logging in, 2 by being bound, 3 by collecting the cat's food today. */
    private static boolean done(long mission, Store.User me) {
        return mission == 1 || mission == 2 && me.partner != 0
                || mission == 3 && me.foodDay == java.time.LocalDate.now().toEpochDay();
    }

    /** An award is received once; a daily mission's once a day. */
    private static String awardKey(long mission) {
        return mission + (mission == 3 ? ":" + java.time.LocalDate.now() : "");
    }

    static void list(Store.User me, JsonObject out) {
        JsonArray daily = new JsonArray();
        JsonArray novice = new JsonArray();
        int dailyDone = 0;
        for (Object[] m : MISSIONS) {
            long id = (Long) m[0];
            int status = me.awards.contains(awardKey(id)) ? 2 : done(id, me) ? 1 : 0;
            JsonObject award = new JsonObject();
            award.addProperty("mssncmpltrwrdid", id * 10 + 1);
            award.addProperty("tms", 1);
            award.addProperty("crrnttms", status > 0 ? 1 : 0);
            award.addProperty("rwrd", (Integer) m[5]);
            award.addProperty("stts", status);
            JsonArray awards = new JsonArray();
            awards.add(award);
            JsonObject mission = new JsonObject();
            mission.addProperty("mssnid", id);
            mission.addProperty("mssnctgrytyp", (Integer) m[1]);
            mission.addProperty("ttl", (String) m[2]);
            mission.addProperty("sbhdng", (String) m[3]);
            mission.addProperty("bttntxt", (String) m[4]);
            mission.add("cmpltrwrd", awards);
            ((Integer) m[1] == DAILY ? daily : novice).add(mission);
            if ((Integer) m[1] == DAILY && status > 0) dailyDone++;
        }
        out.add("dlylst", daily);
        out.add("nwlst", novice);
        out.add("chllnglst", new JsonArray());
        JsonObject progress = new JsonObject();
        progress.addProperty("ttl", daily.size());
        progress.addProperty("dn", dailyDone);
        out.add("dlyprcss", progress);
    }

    /** Pays a done mission's award into the user's coins, once. */
    static String receive(Store.User me, JsonObject in) {
        long id = in.has("mssnid") ? in.get("mssnid").getAsLong() : 0;
        for (Object[] m : MISSIONS) {
            if ((Long) m[0] != id) continue;
            if (!in.has("mssncmpltrwrdid") || in.get("mssncmpltrwrdid").getAsLong() != id * 10 + 1) return "NOTFOUND";
            if (!done(id, me)) return "FAILEDPRECONDITION";
            if (!me.awards.add(awardKey(id))) return "ALREADYEXISTS";
            me.coins += (Integer) m[5];
            return "OK";
        }
        return "NOTFOUND";
    }
}
