package lol.clann.it;

import static org.junit.Assert.assertTrue;

import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.junit.Test;

public class CommandIT {
    @Test
    public void commandsThroughTheCommandMap() throws Exception {
        CraftServer server = StandIn.start("Cmd:lol.clann.it.cmd.CmdPlugin");
        try {
            // the new system: /module (CommandModule) with the Module parser, the sender adapted to Bukkit's, needOp
            String out = server.console("module reload PluginBoot");
            assertTrue(out, out.contains("开始重载模块:前置插件\n") && out.contains("重载完毕,耗时"));
            out = server.console("module reload nosuch");
            assertTrue(out, out.contains("指令执行失败:无效的ModuleId:moduleId=nosuch"));
            out = server.console("module");
            assertTrue(out, out.contains("§6/module §breload§3 <moduleId>    §6-§a 重载模块"));
            // child trees of a plugin's command: a single command gets the Bukkit sender, help names the path from the root
            assertTrue(server.console("cmdt info").contains("info for CONSOLE"));
            out = server.console("cmdt admin nosuch");
            assertTrue(out, out.contains("§6/cmdt admin §bkick§3    §6-§a kicks"));
            server.console("@join Bob");
            out = server.console("@cmd Bob /module reload PluginBoot");
            assertTrue(out, out.contains("[Bob] 指令执行失败:§4权限不足") && !out.contains("开始重载"));
            // the old system: a player-only subcommand of /pageUtils refuses the console
            assertTrue(server.console("pageutils nextpage").contains("控制台无法执行此指令"));
        } finally {
            server.stop();
        }
    }
}
