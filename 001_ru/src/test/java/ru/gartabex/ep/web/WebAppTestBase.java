package ru.gartabex.ep.web;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The web app's context on the MariaDB that scripts/services/mariadb.sh starts; one context for all
 * test classes that extend this. The tables a test cleans to fill them are left empty again after it.
 */
@SpringBootTest(classes = WebStarter.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"app.segment=seg1", "download.path=target/sftp-download/",
                "download.known-hosts=target/sftp-known_hosts"})
public abstract class WebAppTestBase {
    @Autowired
    protected JdbcTemplate jdbc;

    private final List<String> cleaned = new ArrayList<>();

    protected void clean(String... tables) {
        for (String table : tables) {
            jdbc.update("DELETE FROM " + table);
            cleaned.add(table);
        }
    }

    @AfterEach
    void emptyCleanedTables() {
        for (String table : cleaned) {
            jdbc.update("DELETE FROM " + table);
        }
    }
}
