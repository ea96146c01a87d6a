/*
 * Reads the class mapping file, then the member file, then the MCP file, filling two maps that
 * index the same Node objects by compile name and by runtime name, and then prints the nodes
 * sorted. The order of the passes matters: member lines look up their owner among the nodes
 * already built, and MCP lines can only attach a dev name to nodes the first two passes created.
 * Method descriptors get compile class names through runtimeToCompile, which walks the descriptor
 * with the recursive replace. All work happens in the constructor, so main only constructs the
 * generator.
 */
package lol.clann.bukkit.pluginboot.devtool;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.MutablePair;

/**
 * Builds one lookup table from three space-separated mapping files and prints every entry, sorted
 * by type and then by runtime name. Type 1 is a class line, type 2 a field or an owner class
 * missing from the class file, and type 3 a method.
 */
public class MappingGenerator {

    /**
     * Both maps hold the same Node objects under different keys. A later put with an equal key
     * replaces the earlier entry, and only nodes still held by byCompile are printed at the end.
     */
    Map<String, Node> byCompile = new HashMap<>();
    Map<String, Node> byRuntime = new HashMap<>();

    private Path cl = Paths.get("/Users/admin/MC/bukkit/plugins/MCFramwork/spigot/mapping/bukkit-1.12.2-cl.csrg");
    private Path member = Paths.get("/Users/admin/MC/bukkit/plugins/MCFramwork/spigot/mapping/bukkit-1.12.2-members.csrg");
    private Path mcp = Paths.get("/Users/admin/MC/bukkit/plugins/MCFramwork/spigot/mapping/mcp-notch.srg");

    private MappingGenerator() throws Exception {
        List<String> lines = null;
        // Each class line is split on single spaces into compile name then runtime name, so a line
        // "Foo a" yields a type-1 node keyed "Foo" in byCompile and "a" in byRuntime.
        lines = Files.readAllLines(cl, StandardCharsets.UTF_8);
        for (String line : lines) {
            String ss[] = line.split(" ");
            Node node = new Node()
                    .setType(1)
                    .setRuntime(ss[1])
                    .setCompile(ss[0]);
            byCompile.put(node.getCompile(), node);
            byRuntime.put(node.getRuntime(), node);
        }

        lines = Files.readAllLines(member, StandardCharsets.UTF_8);
        for (String line : lines) {
            String ss[] = line.split(" ");
            // Three tokens mean owner, compile field name and runtime field name. Four tokens mean
            // owner, compile method name, runtime descriptor and runtime method name. Lines with
            // any other token count are skipped, and the owner is always looked up by its runtime
            // name.
            if (ss.length == 3) {
                //fd member
                Node node = byRuntime.get(ss[0]);
                if (node == null) {
                    //fuck  no class
                    node = new Node()
                            .setType(2)
                            .setCompile(ss[0].replace("net/minecraft/server/", ""))
                            .setRuntime(ss[0]);
                    byRuntime.put(node.getRuntime(), node);
                    byCompile.put(node.getCompile(), node);
                }
                // Field keys join owner and field name with a slash: with owner compile "Foo" and
                // runtime "a", the line "a bar b" gives the keys "Foo/bar" and "a/b".
                Node fd = new Node()
                        .setType(2)
                        .setCompile(node.getCompile() + "/" + ss[1])
                        .setRuntime(node.getRuntime() + "/" + ss[2]);
                byCompile.put(fd.getCompile(), fd);
                byRuntime.put(fd.getRuntime(), fd);

            } else if (ss.length == 4) {
                //md member
                Node node = byRuntime.get(ss[0]);
                // An owner missing from the class file gets its node as in the field branch.
                if (node == null) {
                    node = new Node().setType(2).setCompile(ss[0].replace("net/minecraft/server/", "")).setRuntime(ss[0]);
                    byRuntime.put(node.getRuntime(), node);
                    byCompile.put(node.getCompile(), node);
                }
                // Only the compile key gets a translated descriptor. The runtime key keeps the
                // descriptor as written, so each key is name plus descriptor in its own naming.
                String compilePart = runtimeToCompile(ss[2]);
                Node md = new Node()
                        .setType(3)
                        .setCompile(node.getCompile() + "/" + ss[1] + compilePart)
                        .setRuntime(node.getRuntime() + "/" + ss[3] + ss[2]);
                byCompile.put(md.getCompile(), md);
                byRuntime.put(md.getRuntime(), md);
            }
        }

        // This pass only annotates existing nodes. A line whose key is absent from byCompile is
        // ignored, and a node never matched prints "null" as its dev name.
        lines = Files.readAllLines(mcp, StandardCharsets.UTF_8);
        for (String line : lines) {
            String ss[] = line.split(" ");
            Node node = new Node();
            // CL and FD lines take the lookup key from the third token and the dev name from the
            // second. MD lines build the key from the fourth and fifth tokens and the dev name
            // from the second and third, in the same name-plus-descriptor form the member pass
            // used.
            if (ss[0].equals("CL:")) {
                //cl dev
                node = byCompile.get(ss[2]);
                if (node != null) {
                    node.setDev(ss[1]);
                }
            } else if (ss[0].equals("FD:")) {
                //fd dev
                node = byCompile.get(ss[2]);
                if (node != null) {
                    node.setDev(ss[1]);
                }
            } else if (ss[0].equals("MD:")) {
                //md dev
                node = byCompile.get(ss[3] + ss[4]);
                if (node != null) {
                    node.setDev(ss[1] + ss[2]);
                }
            }
        }

        ArrayList<Node> list = new ArrayList<>(byCompile.values());
        Comparator<Integer> typeOrder = Comparator.comparingInt(type -> type);
        // Sorts by type ascending (classes, then fields and added owners, then methods), and
        // within one type by runtime name in String order.
        list.sort((l, r) -> {
            int result = typeOrder.compare(l.getType(), r.getType());
            if (result != 0) {
                return result;
            }

            return l.getRuntime().compareTo(r.getRuntime());
        });

        for (Node node : list) {
            System.out.println(node.toString());
        }

    }

    public static void main(String[] args) throws Exception {
        new MappingGenerator();
    }

    /**
     * 运行时类型签名转编译时类型签名
     */
    private String runtimeToCompile(String signature) {
        // Splits the descriptor at the first ')' into parameter and return parts, runs replace on
        // each from index 0, and rejoins them. With only "a" mapped to compile "Foo", "(La;I)Lb;"
        // becomes "(LFoo;I)Lb;". Any failure is rethrown with the descriptor as the message.
        try {
            String params = signature.substring(1, signature.indexOf(")"));
            MutablePair<String, Integer> param = MutablePair.of(params, 0);
            replace(param);
            MutablePair<String, Integer> returnType = MutablePair.of(signature.substring(signature.indexOf(")") + 1), 0);
            replace(returnType);
            return "(" + param.getLeft() + ")" + returnType.getLeft();
        } catch (Throwable e) {
            throw new RuntimeException(signature, e);
        }

    }


    /**
     * 将其中所有运行时类名替换为编译名
     */
    private void replace(MutablePair<String, Integer> pair) {
        // The pair carries the text and the index to search from; -1 as the index ends the
        // recursion.
        if (pair.getRight() == -1) {
            return;
        }
        String param = pair.getLeft();
        int index = pair.getRight();
        // start is one past the next 'L', so it is 0 when no 'L' remains, which ends the walk; end
        // is the ';' that closes that class name.
        int start = param.indexOf("L", index) + 1;
        int end = param.indexOf(";", start);
        if (start == 0) {
            return;
        }
        String part = param.substring(start, end);
        // A name with no runtime node is left as it is.
        Node node = byRuntime.get(part);
        if (node != null) {
            param = param.substring(0, start) + node.getCompile() + param.substring(end);
        }
        // The next search resumes at the ';' after the replaced name, whose length may have
        // changed, so letters inside names already handled are never read as a new 'L' marker.
        pair.setRight(param.indexOf(";", start));
        pair.setLeft(param);
        replace(pair);

    }

    /**
     * One mapping entry. The setters return this so that a node is built in a single chain, and
     * toString gives the printed line: type, compile, runtime and dev, separated by spaces.
     */
    private static class Node {
        private String runtime;
        private String compile;
        private String dev;
        private int type;

        @Override
        public String toString() {
            return type + " " + compile + " " + runtime + " " + dev;
        }

        public Node setRuntime(String runtime) {
            this.runtime = runtime;
            return this;
        }

        public Node setCompile(String compile) {
            this.compile = compile;
            return this;
        }

        public Node setDev(String dev) {
            this.dev = dev;
            return this;
        }

        public Node setType(int type) {
            this.type = type;
            return this;
        }

        public String getRuntime() {
            return runtime;
        }

        public String getCompile() {
            return compile;
        }

        public String getDev() {
            return dev;
        }

        public int getType() {
            return type;
        }
    }

}
