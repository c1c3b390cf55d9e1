#!/usr/bin/env bash
# Unpacks each AAR in $1/aar: classes.jar and libs/*.jar into $1/classes; res/ compiled by aapt2 into
# $1/flat/<name>.zip, with the library's package appended to $1/packages.txt (for aapt2 --extra-packages).
set -euo pipefail
target=$1
rm -rf "$target/unpacked" "$target/flat" "$target/packages.txt"
mkdir -p "$target/classes" "$target/unpacked" "$target/flat"
touch "$target/packages.txt"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/unpacked/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$target/flat/$name.zip"
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$target/packages.txt"
  fi
done
