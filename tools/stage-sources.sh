#!/usr/bin/env bash
# Builds target/src-included: a tree of symlinks to the sources that sources.txt lists (relative to src/main/java)
# and to every stand-in under stubs/ (but the local server in stubs/server, which is a test-side program).
# sources.txt lines: "a/b" = the subtree, "a/b/*" = only the files directly in a/b, "a/b/C.kt" = one file,
# "!a/b/C.kt" = leave that file (or subtree) out again; blank lines and "#" comments are ignored.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/src-included
rm -rf "$out"
mkdir -p "$out"
link() { # $1 = root, $2 = path relative to it
  mkdir -p "$out/$(dirname "$2")"
  ln -sfn "$PWD/$1/$2" "$out/$2"
}
declare -A skip=()
while IFS= read -r line || [ -n "$line" ]; do
  line="${line%%#*}"; line="$(echo "$line" | xargs)"
  [ -z "$line" ] && continue
  case "$line" in '!'*) skip["${line#!}"]=1 ;; esac
done < sources.txt
skipped() {
  local p="$1"
  while [ "$p" != "." ] && [ -n "$p" ]; do
    [ -n "${skip[$p]:-}" ] && return 0
    p="$(dirname "$p")"
  done
  return 1
}
while IFS= read -r line || [ -n "$line" ]; do
  line="${line%%#*}"; line="$(echo "$line" | xargs)"
  [ -z "$line" ] && continue
  case "$line" in '!'*) continue ;; esac
  root=src/main/java
  if [[ "$line" == */\* ]]; then
    dir="${line%/\*}"
    files=$(cd "$root" && find "$dir" -maxdepth 1 -type f \( -name '*.kt' -o -name '*.java' \))
  elif [ -d "$root/$line" ]; then
    files=$(cd "$root" && find "$line" -type f \( -name '*.kt' -o -name '*.java' \))
  elif [ -f "$root/$line" ]; then
    files="$line"
  else
    echo "sources.txt: no such source: $line" >&2; exit 1
  fi
  for f in $files; do skipped "$f" || link "$root" "$f"; done
done < sources.txt
if [ -d stubs ]; then
  for f in $(cd stubs && find . -path ./server -prune -o -type f \( -name '*.kt' -o -name '*.java' \) -print); do
    link stubs "${f#./}"
  done
fi
echo "staged $(find "$out" -type l | wc -l) source files"
