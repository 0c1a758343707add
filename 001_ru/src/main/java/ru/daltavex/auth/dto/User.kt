/*
 * A JPA entity stored in the usr table that also serves as the Spring Security UserDetails, so one
 * object is both persisted and used for authentication. Roles load eagerly through the users_roles
 * join table and double as the granted authorities. The active flag alone decides the locked and
 * enabled checks.
 */
package ru.daltavex.auth.dto

import javax.persistence.CascadeType
import javax.persistence.Column
import javax.persistence.Entity
import javax.persistence.FetchType
import javax.persistence.GeneratedValue
import javax.persistence.GenerationType
import javax.persistence.Id
import javax.persistence.JoinColumn
import javax.persistence.JoinTable
import javax.persistence.ManyToMany
import javax.persistence.Table
import org.springframework.security.core.userdetails.UserDetails

@Entity
@Table(name = "usr")
class User(
        @Id
        @GeneratedValue(strategy = GenerationType.TABLE)
        var id: Long? = null,
        private var username: String? = null,
        @Column(name = "email")
        var email: String? = null,
        @Column(name = "firstName")
        var firstName: String? = null,
        @Column(name = "lastName")
        var lastName: String? = null,
        private var password: String? = null,
        @get:Deprecated("")
        var active: Boolean = true,
        @ManyToMany(cascade = [CascadeType.MERGE], fetch = FetchType.EAGER)
        @JoinTable(name = "users_roles", joinColumns = [JoinColumn(name = "user_id")], inverseJoinColumns = [JoinColumn(name = "role_id")])
        var roles: Set<Role>? = null
) : UserDetails {

    fun setUsername(username: String) {
        this.username = username
    }

    override fun getUsername(): String {
        // Throws NullPointerException when no username has been set, as on a freshly built User().
        return username!!
    }

    override fun getPassword(): String? {
        return password
    }

    fun setPassword(password: String?) {
        this.password = password
    }

    /**
     * Returns the role set itself, which is null until roles are assigned or loaded.
     */
    override fun getAuthorities(): Set<Role>? {
        return roles
    }

    @Deprecated("")
    fun isAdmin(): Boolean {
        return true
    }

    override fun isAccountNonExpired(): Boolean {
        return true
    }

    /**
     * Clearing active both locks and disables the account, since isEnabled reads the same flag.
     */
    override fun isAccountNonLocked(): Boolean {
        return active
    }

    override fun isCredentialsNonExpired(): Boolean {
        return true
    }

    override fun isEnabled(): Boolean {
        return active
    }
}
