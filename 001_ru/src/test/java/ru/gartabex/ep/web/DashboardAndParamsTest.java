/*
 * Integration tests that use the running app and the jdbc helper from WebAppTestBase. The first
 * test calls the dashboard REST endpoints over seeded printers and jobs. The second checks how
 * ParamLoadSrv picks one setting among rows that differ by host and segment.
 */
package ru.gartabex.ep.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;

import ru.daltavex.core.scp.dao.ParamLoadSQL;
import ru.daltavex.core.scp.srv.ParamLoadSrv;

class DashboardAndParamsTest extends WebAppTestBase {
    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private ParamLoadSrv params;

    @Test
    @SuppressWarnings("unchecked")
    void dashboardListsWidgetsAndCountsPrintersAndJobs() {
        clean("printers", "print_job");
        // Three printers, two of them with state 1, so DEVICE_STATE should report 2 online and 1
        // offline.
        jdbc.update("INSERT INTO printers(name, ip, state) VALUES ('a', 1, 1), ('b', 2, 1), ('c', 3, 0)");
        // Two jobs fall today (now and midnight today) and one falls yesterday, so PRINTED_JOBS
        // counts 2; the midnight row shows that the start of today is included.
        jdbc.update("INSERT INTO print_job(dev_id, job_time) VALUES (1, ?), (1, ?), (2, ?)",
                LocalDateTime.now(), LocalDateTime.now().toLocalDate().atStartOfDay(), LocalDateTime.now().minusDays(1));

        List<Map<String, Object>> widgets = (List<Map<String, Object>>) rest.getForObject("/api/v2/dashboard/list", Map.class).get("widgets");
        assertEquals(List.of("DEVICE_ONLINE", "DEVICE_STATE", "PRINTED_JOBS"), widgets.stream().map(w -> w.get("id")).toList());

        Map<String, Map<String, Object>> state = (Map<String, Map<String, Object>>)
                rest.getForObject("/api/v2/dashboard/data/DEVICE_STATE", Map.class).get("widgetItems");
        // JSON numbers come back as Double because itemValue is a double.
        assertEquals(2.0, state.get("Онлайн").get("itemValue"));
        assertEquals(1.0, state.get("Офлайн").get("itemValue"));

        Map<String, Map<String, Object>> jobs = (Map<String, Map<String, Object>>)
                rest.getForObject("/api/v2/dashboard/data/PRINTED_JOBS", Map.class).get("widgetItems");
        assertEquals(2.0, jobs.get("Отпечатано").get("itemValue"));

        // An id that matches no Widgets constant must give 404.
        assertEquals(HttpStatus.NOT_FOUND, rest.getForEntity("/api/v2/dashboard/data/NO_SUCH", String.class).getStatusCode());
    }

    @Test
    void settingTakesTheMostSpecificRowAndABadIntegerGivesTheDefault() {
        clean("params");
        String host = ParamLoadSQL.Companion.getHostName();
        String insert = "INSERT INTO params(param_name, param_value, host_name, segment) VALUES ('t.level', ?, ?, ?)";
        // Six rows share one name. The expected precedence is this host with this segment (1),
        // this host with any segment (2), any host with this segment (3), then any with any (4).
        // Rows for another host or another segment must never be picked.
        jdbc.update(insert, "4", "any", "any");
        jdbc.update(insert, "3", "any", "seg1");
        jdbc.update(insert, "2", host, "any");
        jdbc.update(insert, "1", host, "seg1");
        jdbc.update(insert, "9", "other-host", "seg1");
        jdbc.update(insert, "8", host, "other-segment");
        // Each pass deletes the row that just won, so the next most specific row must win.
        for (int expected = 1; expected <= 4; expected++) {
            assertEquals(expected, params.getIntParam("t.level", 0));
            jdbc.update("DELETE FROM params WHERE param_value = ?", String.valueOf(expected));
        }
        // With no matching row left, the caller's default comes back.
        assertEquals(7, params.getIntParam("t.level", 7));

        jdbc.update(insert, "12a", "any", "any");
        // '12a' is not an integer, so the default 5 is returned instead of an exception.
        assertEquals(5, params.getIntParam("t.level", 5));
    }
}
