/*
 * Routes users to the per-type serializers by their User.Type. deserialize parses the raw string,
 * reads the integer "tp" key and picks the reader for that type. serialize works the other way: it
 * casts the user to the class its type implies and calls that type's writer, turning JsonObject
 * results into strings.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.user

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.model.user.BotUser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.OfficialUser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeUnknownUser

class UserSerializer {

    @Throws(JsonException::class)
    fun deserialize(rawData: String?): TypeKnownUser {
        val jsonObject = Serializer.createJsonObject(rawData)
        val type = User.Type.from(getIntegerOrNotSet(jsonObject, "tp"))
        // Unrecognized types are read as general users
        return when (type) {
            User.Type.BOT -> BotUserSerializer.deserialize(jsonObject)
            User.Type.GENERAL -> GeneralUserSerializer.deserialize(jsonObject)
            User.Type.OFFICIAL -> OfficialUserSerializer.deserialize(jsonObject)
            else -> GeneralUserSerializer.deserialize(jsonObject)
        }
    }

    /**
     * Maps each userId to its string in a HashMap. A later user with the same id overwrites an
     * earlier one, and users with isNull set are stored as "".
     */
    fun serialize(users: Collection<User>): Map<Long, String> =
            HashMap<Long, String>().apply { users.forEach { this[it.userId] = serialize(it) } }

    /**
     * If a user's type does not match its class, the cast fails with ClassCastException. A type
     * outside the four listed ones throws IllegalArgumentException.
     */
    fun serialize(user: User): String =
            if (user.isNull) "" else
                when (user.type) {
                    User.Type.OFFICIAL -> OfficialUserSerializer.serialize(user as OfficialUser).toString()
                    User.Type.GENERAL -> GeneralUserSerializer.serialize(user as GeneralUser)
                    User.Type.BOT -> BotUserSerializer.serialize(user as BotUser).toString()
                    User.Type.UNKNOWN -> TypeUnknownUserSerializer.serialize(user as TypeUnknownUser).toString()
                    else -> throw IllegalArgumentException()
                }
}
