#!/usr/bin/env bash
# Starts one of the project's programs: ./run.sh <main class> [args...]
# Builds once (mvn package, no tests) when target/classes is missing, then runs the class with the
# Maven classpath, VTK 9's natives (java.library.path) and LD_LIBRARY_PATH=$JAVA_HOME/lib (libjawt.so).
set -e
cd "$(dirname "$0")"
[ $# -ge 1 ] || { echo "usage: ./run.sh <main class> [args...]" >&2; exit 2; }
if [ ! -d target/classes ] || [ ! -f target/classpath.txt ]; then
  mvn -B -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime >&2
fi
java_bin=$(readlink -f "$(command -v java)")
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$java_bin")")}
vtk_natives=$(ls -d /usr/lib/*/java/vtk-Linux-* 2>/dev/null | head -n 1)
export LD_LIBRARY_PATH="$JAVA_HOME/lib${LD_LIBRARY_PATH:+:$LD_LIBRARY_PATH}"
exec java -Djava.library.path="$vtk_natives" -cp "target/classes:$(cat target/classpath.txt):/usr/share/java/vtk9.jar:/usr/share/java/flexdock.jar" "$@"
