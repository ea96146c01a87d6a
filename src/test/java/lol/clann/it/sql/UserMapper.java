/*
 * Declares SQL for t_user that the @Mapper processing implements over the db source; SqlService
 * reads insert's long as the new row's key and the int results as changed-row counts.
 */
package lol.clann.it.sql;

import java.util.List;
import java.util.function.Consumer;

import lol.clann.clannboot.daomapper.Mapper;
import lol.clann.clannboot.daomapper.Sql;

@Mapper
public interface UserMapper {
    @Sql("insert into t_user(name, age) values(?, ?)")
    long insert(String name, Integer age);

    @Sql("insert into t_user(name, age) values(?, ?)")
    void add(String name, int age);

    @Sql("select id, name, age from t_user where id = ?")
    User byId(long id);

    @Sql("select id, name, age from t_user order by id")
    List<User> all();

    @Sql("update t_user set age = ? where age < ?")
    int setAgeBelow(int age, int below);

    @Sql("delete from t_user where id = ?")
    int delete(long id);

    @Sql(value = "select id, name, age from t_user where id = ?", async = true)
    User byIdAsync(long id, Consumer<User> callback);

    int noSql();

    /**
     * count loads every row through all and returns the size of that list.
     */
    default int count() {
        return all().size();
    }
}
