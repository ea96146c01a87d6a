package lol.clann.it.sql;

import lol.clann.clannboot.annotation.inject.Inject;

import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Id;
import org.nutz.dao.entity.annotation.Table;

/**
 * A nutz table created at module start in the SqlSource named by depends.
 */
@Table("t_user")
@Inject(depends = {"db"})
public class User {
    @Id
    public long id;
    @Column
    public String name;
    @Column
    public Integer age;
}
