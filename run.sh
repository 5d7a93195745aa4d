#!/usr/bin/env bash
# Starts one of the project's programs: ./run.sh [java options] <main class> [args...]
# Builds once (mvn package, no tests) when target/classes is missing, then runs the class from the current
# folder with the Maven classpath, VTK 9's natives (java.library.path) and LD_LIBRARY_PATH=$JAVA_HOME/lib
# (libjawt.so).
set -e
root=$(cd "$(dirname "$0")" && pwd)
[ $# -ge 1 ] || { echo "usage: ./run.sh [java options] <main class> [args...]" >&2; exit 2; }
if [ ! -d "$root/target/classes" ] || [ ! -f "$root/target/classpath.txt" ]; then
  (cd "$root" && mvn -B -q -DskipTests package dependency:build-classpath \
      -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime >&2)
fi
java_bin=$(readlink -f "$(command -v java)")
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$java_bin")")}
vtk_natives=$(ls -d /usr/lib/*/java/vtk-Linux-* 2>/dev/null | head -n 1)
export LD_LIBRARY_PATH="$JAVA_HOME/lib${LD_LIBRARY_PATH:+:$LD_LIBRARY_PATH}"
exec java -Djava.library.path="$vtk_natives" \
  -cp "$root/target/classes:$(cat "$root/target/classpath.txt"):/usr/share/java/vtk9.jar:/usr/share/java/flexdock.jar" "$@"
