/*
 * Binds one value to a 1-based placeholder of a prepared statement; MapperedMethod keeps one per
 * Java type.
 */
package lol.clann.clannboot.daomapper;

import java.sql.PreparedStatement;
import java.sql.SQLException;

interface SetterConsumer<V> {

    void accept(PreparedStatement statement, int index, V value) throws SQLException;
}
