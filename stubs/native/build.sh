#!/bin/sh
# Builds the stand-in Unity Agora plugin (agora_unity.c) into target/native/libagora_unity.so.
set -e
cd "$(dirname "$0")/../.."
JDK="$JAVA_HOME"
[ -f "$JDK/include/jni.h" ] || JDK=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -I"$JDK/include" -I"$JDK/include/linux" \
    -o target/native/libagora_unity.so stubs/native/agora_unity.c -lpthread
echo "built target/native/libagora_unity.so"
