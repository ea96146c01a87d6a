/*
 * Reads one column, by 1-based index, of the current result row; MapperedMethod keeps one per Java
 * type.
 */
package lol.clann.clannboot.daomapper;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface GetterSupplier<V> {

    V get(ResultSet resultSet, int index) throws SQLException;
}
