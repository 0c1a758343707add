package ru.daltavex.core.scp.srv

import com.fasterxml.jackson.databind.ObjectMapper
import org.springframework.stereotype.Component
import ru.daltavex.core.scp.dao.ParamLoadSQL
import ru.daltavex.core.scp.dto.Params

@Component
class ParamLoadSrv(private val paramLoad: ParamLoadSQL) {
    /**
     * Получить целочисленный параметр из БД
     *
     * @param name Имя параметра
     * @param default Значение по умолчанию (нужно явно указать)
     * @return Значение параметра
     */
    fun getIntParam(name: String, default: Int): Int {
        // Any failure, including a lookup error or a stored value that is not an integer such as
        // "12a", falls back to default, so a bad value never reaches the caller as an exception.
        return try {
            // Если вернёт не null возвращаем параметр, иначе default
            getIntParam(name) ?: default
        } catch (e: Exception) {
            default
        }
    }

    /**
     * Получить целочисленный параметр из БД
     *
     * @param name Имя параметра
     * @return Значение параметра или null если параметр не найден
     */
    fun getIntParam(name: String): Int? {
        return try {
            // toInt accepts only a plain decimal integer within Int range. "3.0" or "3000000000"
            // throws NumberFormatException, which the default overload turns into default.
            paramLoad.getParam(name)?.toInt()
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Получить строковый параметр из БД
     *
     * @param name Имя параметра
     * @param default Значение по умолчанию (нужно явно указать)
     * @return Значение параметра
     */
    fun getStringParam(name: String, default: String): String {
        return try {
            getStringParam(name) ?: default
        } catch (e: Exception) {
            default
        }
    }

    /**
     * Получить строковый параметр из БД
     *
     * @param name Имя параметра
     * @return Значение параметра или null если параметр не найден
     */
    fun getStringParam(name: String): String? {
        return try {
            paramLoad.getParam(name)
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Получить булев параметр из БД
     *
     * @param name Имя параметра
     * @param default Значение по умолчанию (нужно явно указать)
     * @return Значение параметра
     */
    fun getBooleanParam(name: String, default: Boolean): Boolean {
        return try {
            // The default applies only when the parameter is missing or the lookup throws. A
            // stored value that is not "true" reads as false, not as default.
            getBooleanParam(name) ?: default
        } catch (e: Exception) {
            default
        }
    }

    /**
     * Получить булев параметр из БД
     *
     * @param name Имя параметра
     * @return Значение параметра или null если параметр не найден
     */
    fun getBooleanParam(name: String): Boolean? {
        return try {
            // toBoolean is true only for "true" in any letter case. Every other non-null text,
            // such as "1" or "yes", gives false and never throws.
            paramLoad.getParam(name)?.toBoolean()
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Получить числовой (дробный) параметр из БД
     *
     * @param name Имя параметра
     * @param default Значение по умолчанию (нужно явно указать)
     * @return Значение параметра
     */
    fun getDoubleParam(name: String, default: Double): Double {
        return try {
            getDoubleParam(name) ?: default
        } catch (e: Exception) {
            default
        }
    }

    /**
     * Получить числовой (дробный) параметр из БД
     *
     * @param name Имя параметра
     * @return Значение параметра или null если параметр не найден
     */
    fun getDoubleParam(name: String): Double? {
        return try {
            paramLoad.getParam(name)?.toDouble()
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Получить список параметров из БД
     *
     * @param name Имя параметра
     * @param default Значение по умолчанию (нужно явно указать)
     * @return Значение параметра
     */
    fun getArray(name: String, default: List<String>): List<String> {
        // Unlike the scalar getters, a missing parameter returns an empty list here, not default.
        // Default is used only when reading or parsing throws.
        return try {
            getArray(name)
        } catch (e: Exception) {
            default
        }
    }

    /**
     * Получить список параметров из БД
     *
     * @param name Имя параметра
     * @return Значение параметра или пустой список если параметр не найден
     */
    fun getArray(name: String): List<String> {
        return try {
            // Если вернёт не null то...
            paramLoad.getParam(name)?.let { data ->
                val mapper = ObjectMapper()
                // ...парсим Json со строками в список и возвращаем его...
                val list = mapper.readValue(data, ArrayList::class.java)
                // ...в ином случае, если null то возвращаем пустой список
                list.map { it as String }
            } ?: listOf()
        } catch (e: Exception) {
            throw e
        }
    }
    fun getGroupOfParam(name: String): List<Params> {
        return try {
            paramLoad.getGroupOfParamFromDB(name)
        } catch (e: Exception) {
            throw e
        }
    }
    fun getGroupOfParamByHost(host: String):List<Params>{
        return try {
            paramLoad.getGroupOfParamFromDBByHost(host)
        } catch (e: Exception) {
            throw e
        }
    }
    fun getGroupOfParamBySegment(segment: String):List<Params>{
        return try {
            paramLoad.getGroupOfParamFromDBBySegment(segment)
        } catch (e: Exception) {
            throw e
        }
    }
    fun getGroupOfHostParam():List<Params>{
        return try {
            paramLoad.getGroupOfHostParamFromDB()
        } catch (e: Exception) {
            throw e
        }
    }

}
