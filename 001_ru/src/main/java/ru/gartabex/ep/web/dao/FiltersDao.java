package ru.gartabex.ep.web.dao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class FiltersDao {
    private final JdbcTemplate jdbcTemplate;

    public FiltersDao(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Получаем список всех производителей
     * @return  Список всех производителей пользователю предоставления фильтрации
     */
    public List<String> getVendors() {
        List<String> vendor = new ArrayList<>();
        // Vendor codes stored in printers are cast to INTEGER to join the iana table; a
        // non-numeric vendor value makes the cast fail in the database. With no iana match iv is
        // null and the row is skipped.
        jdbcTemplate.query("SELECT DISTINCT printers.vendor as pv,iana.vendor as iv FROM printers LEFT JOIN iana ON CAST(printers.vendor AS INTEGER) = iana.id", rs -> {
            // DISTINCT is over the pair of columns, so two raw codes mapping to the same name
            // yield duplicate names in the list.
            String iv = rs.getString("iv");
            if (iv != null) {
                vendor.add(iv.trim());
            }
        });
        return vendor;
    }

    /**
     * Получаем список технологий печати для фильтрации
     * @return  Список технологий для фильтрации
     */
    public List<String> getTechnology() {
        List<String> tech = new ArrayList<>();
        // A printTech with no match in device_print_tech adds a null entry to the list.
        jdbcTemplate.query("SELECT DISTINCT printers.printTech, device_print_tech.name as dptname FROM printers LEFT JOIN device_print_tech ON printers.printTech = device_print_tech.id", rs -> {
            tech.add(rs.getString("dptname"));
        });
        return tech;
    }

    /**
     * Получаем список форматов устройств, для фильтрации
     * @return  Список всех форматов во всех существующих/найденных принтерах.
     */
    public List<String> getFormat() {
        List<String> format = new ArrayList<>();
        // DISTINCT may still return one null row if some printers have no format.
        jdbcTemplate.query("SELECT DISTINCT printers.format FROM printers", rs -> {
            format.add(rs.getString("format"));
        });
        return format;
    }

    /**
     * Получаем список цветового формата
     * @return  Возвращаем список цветовых схем для фильтрации
     */
    public List<String> getColors() {
        List<String> colors = new ArrayList<>();
        jdbcTemplate.query("SELECT DISTINCT printers.color FROM printers", rs -> {
            colors.add(rs.getString("color"));
        });
        return colors;
    }
}
