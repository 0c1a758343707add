package ru.daltavex.auth.dto

import javax.persistence.Entity
import javax.persistence.Id
import javax.persistence.Table
import org.springframework.security.core.GrantedAuthority

/**
 * Mapped to table "role"; a user's roles (table "users_roles") are its granted authorities.
 */
@Entity
@Table(name = "role")
class Role(
        @Id
        var id: Long? = null,
        var name: String? = null
) : GrantedAuthority {

    /**
     * Spring Security reads this as the authority string; a role with no name gives null.
     */
    override fun getAuthority(): String? {
        return name
    }
}
