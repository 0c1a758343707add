package ru.daltavex.core.scp.dto

/**
 * One row of table "params": a setting by name, for a host and a segment ('any' for all).
 */
class Params {
    /**
     * Property names match the column names of table params, underscores included.
     */
    var param_name: String? = null
    var param_type: String? = null
    var param_value: String? = null
    var segment: String? = null
    var host_name: String? = null
    var description: String? = null
}
