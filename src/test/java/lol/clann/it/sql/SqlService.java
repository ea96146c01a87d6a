/*
 * Tests database injection against in-memory H2: db is the SqlSource with id db, and mapper,
 * statement and tableCount are built from it by naming db. load adds the console command sqlit;
 * the argument mapper runs the UserMapper checks, any other argument runs table, and exceptions
 * from either are logged.
 */
package lol.clann.it.sql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.load.PostLoad;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.model.SqlSource;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.slf4j.Logger;

/**
 * The console command "sqlit mapper" runs the mapper path, "sqlit table" looks at the table made at start.
 */
@Service
public class SqlService {
    @Inject
    private Logger logger;
    @Inject
    private Server server;
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive while no connection is open, so data
     * survives between commands.
     */
    @Inject(id = "db", args = {"jdbc:h2:mem:sqlit;DB_CLOSE_DELAY=-1", "sa", ""})
    private SqlSource db;
    @Inject(args = {"db"})
    private UserMapper mapper;
    @Inject(args = {"db"})
    private Statement statement;
    @Inject(args = {"db", "select count(*) from information_schema.tables where table_name = ?"})
    private PreparedStatement tableCount;

    @PostLoad
    private void load() {
        ((CraftServer) server).getCommandMap().register("sql", new Command("sqlit") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                try {
                    if (args[0].equals("mapper")) mapper();
                    else table();
                } catch (Exception e) {
                    logger.error("sqlit", e);
                }
                return true;
            }
        });
    }

    private void mapper() throws Exception {
        long a = mapper.insert("a", 1), b = mapper.insert("b", 2);
        mapper.add("c", 3);
        User u = mapper.byId(b);
        // On a fresh table this logs the keys of a and b, byId as b 2, all as [a, b, c], count 3,
        // setAgeBelow(10, 3) returning 2 (ages 1 and 2), and delete returning 1; concatenation
        // runs left to right, so byId reads before the update.
        logger.info("keys " + a + " " + b + " byId " + u.name + " " + u.age + " all " + mapper.all().stream().map(x -> x.name).collect(Collectors.toList())
                + " count " + mapper.count() + " updated " + mapper.setAgeBelow(10, 3) + " deleted " + mapper.delete(a));
        CompletableFuture<User> async = new CompletableFuture<>();
        // b's age is 3 after the update above, so the callback delivers age 3; the wait for it is
        // capped at 10 seconds.
        logger.info("async returned " + mapper.byIdAsync(b, user -> {
            logger.info("async on " + Thread.currentThread().getName());
            async.complete(user);
        }) + " delivered " + async.get(10, TimeUnit.SECONDS).age);
        // a null argument binds SQL NULL, which reads back as null
        logger.info("null age " + mapper.byId(mapper.insert("n", null)).age);
        try {
            mapper.noSql();
        } catch (UnsupportedOperationException e) {
            logger.info(e.getMessage());
        }
    }

    private void table() throws Exception {
        // H2 stores unquoted names in upper case, so the table made as t_user is found as T_USER.
        tableCount.setString(1, "T_USER");
        ResultSet rs = tableCount.executeQuery();
        rs.next();
        logger.info("tables " + rs.getInt(1) + " columns " + statement.executeQuery("select * from t_user").getMetaData().getColumnCount());
    }
}
