/*
 * Spring Data JPA repository of User entities with Long ids.
 */
package ru.daltavex.auth.dao.repos

import org.springframework.data.jpa.repository.JpaRepository
import ru.daltavex.auth.dto.User

interface UserRepository : JpaRepository<User, Long>
