#!/bin/sh
# Starts the stand-in server on a folder with plugin/target/PluginBoot.jar in its plugins/ folder (builds nothing:
# run `mvn -B verify` or `mvn -B package` first). Reads console lines from standard input.
# Usage: stubs/run.sh <server dir>     e.g. printf 'version\nstop\n' | stubs/run.sh /tmp/srv
set -e
[ $# -eq 1 ] || { echo "usage: $0 <server dir>" >&2; exit 2; }
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$1/plugins"
cp "$here/../plugin/target/PluginBoot.jar" "$1/plugins/"
# in the server folder, as a real server runs: what plugins write under the working folder lands there
cd "$1"
exec java --add-opens java.base/java.net=ALL-UNNAMED --add-opens java.base/java.lang=ALL-UNNAMED \
    -cp "$here/target/pluginboot-stubs-1.0.jar:$here/target/lib/*" org.bukkit.craftbukkit.Main .
