package ru.gartabex.ep.web;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The web app's context on the MariaDB that scripts/services/mariadb.sh starts; one context for all
 * test classes that extend this.
 */
@SpringBootTest(classes = WebStarter.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"app.segment=seg1", "download.path=target/sftp-download/"})
public abstract class WebAppTestBase {
    @Autowired
    protected JdbcTemplate jdbc;

    protected void clean(String... tables) {
        for (String table : tables) {
            jdbc.update("DELETE FROM " + table);
        }
    }
}
