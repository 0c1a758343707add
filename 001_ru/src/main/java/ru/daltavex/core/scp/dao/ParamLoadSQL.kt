/*
 * Reads and writes named configuration values in a params table, where each row is scoped to a
 * segment and a host, either of which may be the wildcard 'any'. The current segment comes from
 * the app.segment property and the current host from the local machine name, and the lookup
 * queries compare against both. getParam loads every row that could apply and keeps the most
 * specific value, while getParamFromDB4sql reaches the same order through successive exact
 * queries. The remaining methods list rows by name prefix, segment or host, and insert or
 * overwrite rows.
 */
package ru.daltavex.core.scp.dao

import java.net.InetAddress
import org.slf4j.LoggerFactory
import org.springframework.beans.factory.annotation.Value
import org.springframework.jdbc.core.JdbcTemplate
import org.springframework.jdbc.core.RowMapper
import org.springframework.stereotype.Component
import ru.daltavex.core.scp.dto.Params

@Component
class ParamLoadSQL(private val jdbcTemplate: JdbcTemplate) {

    private val log = LoggerFactory.getLogger(ParamLoadSQL::class.java)

    /**
     * Spring fills this from app.segment after construction, so it is still null while host is
     * initialized; every query and filter below compares against it.
     */
    @Value("\${app.segment}")
    private var segment: String? = null

    /**
     * Resolved once when the bean is built, so later changes to the machine name are not seen.
     */
    val host = hostName


    fun getParamFromDB(name: String) : List<Params> {
        var params = listOf<Params>()
        try {
            // The mapper appends each row to params as a side effect, and queryForObject throws
            // unless exactly one row matched. The catch logs the warning and returns whatever rows
            // were already collected: a name matched by both a host row and an 'any' row comes
            // back with both rows, and with none the list is empty.
            val rowMapper = RowMapper { rs, _ ->
                val par = Params()
                par.param_value = rs.getString("param_value")
                // param_name is not selected, so the requested name is copied in.
                par.param_name = name
                par.segment = rs.getString("segment")
                par.host_name = rs.getString("host_name")
                par.param_type = rs.getString("param_type")
                par.description = rs.getString("description")
                params = params + par
            }
            jdbcTemplate.queryForObject("SELECT param_value, segment, host_name, param_type, description FROM params WHERE param_name = ? AND (segment = ? OR segment = 'any') AND (host_name = ? OR host_name = 'any')",
                    rowMapper,
                    name, segment, host)
        } catch (e: Exception) {
            log.warn("Параметр $name не найден!!!")
        }
        return params
    }

    fun getParam(name: String): String? {
        return getFilteredParam(getParamFromDB(name))
    }

    /**
     * Picks a value in four steps from most to least specific, with host ranking above segment.
     * With host hostA and segment seg1, rows (hostA, any)=1 and (any, seg1)=2 yield 1, because the
     * second step matches before the third. Returns null when nothing fits, including an empty
     * list.
     */
    private fun getFilteredParam(params: List<Params>): String? {
        // сначала параметр для данного хоста и данного сегмента
        var result : List<Params> = params.filter { it.host_name == host && it.segment == segment }
        if (!result.isEmpty()) { return result.first().param_value }
        // иначе данный хост и любой сегмент
        result = params.filter { it.host_name == host && it.segment == "any" }
        if (!result.isEmpty()) { return result.first().param_value }
        // иначе указанный сегмент и любой хост
        result = params.filter { it.host_name == "any" && it.segment == segment }
        if (!result.isEmpty()) { return result.first().param_value }
        // иначе любой сегмент и любой хост
        result = params.filter { it.host_name == "any" && it.segment == "any" }
        if (!result.isEmpty()) { return result.first().param_value }

        return null
    }

    /**
     * Reaches getParam's precedence with up to four exact-match queries; a query that finds no row
     * or several throws, which moves on to the next pair. A failure of the ('any', 'any') query is
     * rethrown, so null comes back only for a stored NULL value.
     */
    fun getParamFromDB4sql(name: String): String? {
        var result: String? = null
        try {
            result = jdbcTemplate.queryForObject("SELECT param_value FROM params WHERE param_name = ? AND host_name = ? AND segment = ?",
                    String::class.java,
                    name, host, segment)
        } catch (e: Exception) {
            try {
                result = jdbcTemplate.queryForObject("SELECT param_value FROM params WHERE param_name = ? AND host_name = ? AND segment = ?",
                        String::class.java,
                        name, host, "any")
            } catch (e1: Exception) {
                try {
                    result = jdbcTemplate.queryForObject("SELECT param_value FROM params WHERE param_name = ? AND host_name = ? AND segment = ?",
                            String::class.java,
                            name, "any", segment)
                } catch (e2: Exception) {
                    try {
                        result = jdbcTemplate.queryForObject("SELECT param_value FROM params WHERE param_name = ? AND host_name = ? AND segment = ?",
                                String::class.java,
                                name, "any", "any")
                    } catch (e3: Exception) {
                        throw e3
                    }
                }
            }
        }
        return result
    }

    /**
     * Returns every scoped row whose name starts with name, without choosing among host, segment
     * and 'any' variants, so one name can appear several times.
     */
    fun getGroupOfParamFromDB(name: String) : List<Params> {
        try {
            // Used as a LIKE prefix, so any % or _ inside name also acts as a wildcard.
            val selector = "$name%"
            var params = listOf<Params>()
            val rowMapper = RowMapper { rs, rowNum ->
                val par = Params()
                par.param_value = rs.getString("param_value")
                par.param_name = rs.getString("param_name")
                par.segment = rs.getString("segment")
                par.host_name = rs.getString("host_name")
                par.param_type = rs.getString("param_type")
                par.description = rs.getString("description")
                params = params + par
            }
            jdbcTemplate.query("SELECT param_name, param_value, segment, host_name, param_type, description FROM params WHERE param_name like ? AND (segment = ? OR segment = 'any') AND (host_name = ? OR host_name = 'any')",
                    rowMapper,
                    selector, segment, host)
            return params
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * The parameter shadows the segment field, so only rows of exactly that segment are listed,
     * not 'any' rows; segment is set from the argument because it is not selected.
     */
    fun getGroupOfParamFromDBBySegment(segment: String) : List<Params> {
        try {
            var params = listOf<Params>()
            val rowMapper = RowMapper { rs, rowNum ->
                val par = Params()
                par.param_value = rs.getString("param_value")
                par.param_name = rs.getString("param_name")
                par.segment = segment
                par.host_name = rs.getString("host_name")
                par.param_type = rs.getString("param_type")
                par.description = rs.getString("description")
                params = params + par
            }

            jdbcTemplate.query("SELECT param_name, param_value, host_name, param_type, description FROM params WHERE segment = ?", rowMapper, segment)
            return params
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * The host parameter shadows the property; only exact host matches are returned, with
     * host_name filled from the argument.
     */
    fun getGroupOfParamFromDBByHost(host: String) : List<Params> {
        try {
            var params = listOf<Params>()
            val rowMapper = RowMapper { rs, _ ->
                val par = Params()
                par.param_value = rs.getString("param_value")
                par.param_name = rs.getString("param_name")
                par.segment = rs.getString("segment")
                par.param_type = rs.getString("param_type")
                par.host_name = host
                par.description = rs.getString("description")
                params = params + par
            }

            jdbcTemplate.query("SELECT param_name, param_value, segment, param_type, description FROM params WHERE host_name = ?", rowMapper, host)
            return params
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Lists every row visible to this host and segment, wildcard rows included, with no precedence
     * applied.
     */
    fun getGroupOfHostParamFromDB() : List<Params> {
        try {
            var params = listOf<Params>()
            val rowMapper = RowMapper { rs, _ ->
                val par = Params()
                par.param_value = rs.getString("param_value")
                par.param_name = rs.getString("param_name")
                par.description = rs.getString("description")
                par.segment = rs.getString("segment")
                par.host_name = rs.getString("host_name")
                par.param_type = rs.getString("param_type")
                par.description = rs.getString("description")
                params = params + par
            }
            jdbcTemplate.query("""SELECT 
                    param_name, 
                    param_value, 
                    description,
                    segment,
                    host_name,
                    param_type, 
                    description
                    FROM params WHERE (host_name = ? OR host_name = 'any') AND (segment = 'any' OR segment = ?)""",
                    rowMapper,
                    host, segment)
            return params
        } catch (e: Exception) {
            throw e
        }
    }

    fun writeParam(param: Params) {
        // Inserts a new row without checking for an existing one; whether a duplicate is rejected
        // depends on the table.
        val sql = "INSERT INTO params (param_name, param_type, param_value,segment, host_name, description) VALUES  (?, ?, ?, ?, ?, ?)"
        try {
            jdbcTemplate.update(sql, param.param_name, param.param_type, param.param_value, param.segment, param.host_name, param.description)
        } catch (e: Error) {
            throw e
        }
    }

    fun updateParam(param: Params) {
        // Matches on param_name only, so every row with that name, whatever its segment and host,
        // receives the same values.
        val sql = "UPDATE params SET param_type = ?, param_value = ?,segment = ?, host_name = ?, description = ? WHERE param_name = ?"
        try {
            jdbcTemplate.update(sql, param.param_type, param.param_value, param.segment, param.host_name, param.description, param.param_name)
        } catch (e: Error) {
            throw e
        }
    }

    companion object {
        /**
         * Computed on each access through InetAddress.getLocalHost, which throws
         * UnknownHostException when the local name cannot be resolved; since host reads it during
         * construction, that failure stops the bean from being created.
         */
        val hostName: String
            get() {
                val addr = InetAddress.getLocalHost()
                val hostname = addr.hostName
                return hostname
            }
    }
}
