#!/usr/bin/env bash
# tools/stage-sources.sh "EXCLUDED"
# Links every file of src/main/java into target/staged-java except those matched by the patterns of the
# pom's <build.excluded> list (one per line, relative to src/main/java, '*' also matches '/'), so that
# javac and kotlinc both compile exactly the classes that are in the build.
set -euo pipefail
cd "$(dirname "$0")/.."
S=${BUILD_DIR:-$PWD/target}/staged-java
rm -rf "$S"; mkdir -p "$S"
mapfile -t pats < <(printf '%s\n' "$1" | sed 's/^[[:space:]]*//;s/[[:space:]]*$//' | grep -v '^$' || true)
cd src/main/java
find . -type f \( -name '*.java' -o -name '*.kt' \) -printf '%P\n' | sort | while read -r f; do
  for p in "${pats[@]}"; do [[ $f == $p ]] && continue 2; done
  mkdir -p "$S/${f%/*}"
  ln -s "$PWD/$f" "$S/$f"
done
