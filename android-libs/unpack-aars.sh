#!/bin/bash
# Unpacks every AAR copied into $1/aars: classes (merged into one jar) and res/ (for aapt), and lists
# the packages of the AARs that carry resources (aapt's --extra-packages).
set -e
target="$1"
rm -rf "$target/unpacked" "$target/merged"
mkdir -p "$target/unpacked" "$target/merged"
packages=""
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/unpacked/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && (cd "$target/merged" && unzip -q -o "$dir/classes.jar" -x 'META-INF/*')
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$dir/res/values/values.xml" ] && sed -i 's/<id name=/<item type="id" name=/g' "$dir/res/values/values.xml"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  else
    rm -rf "$dir/res"
  fi
done
echo "${packages#:}" > "$target/extra-packages.txt"
(cd "$target/merged" && jar cf "$target/android-libs-classes.jar" .)
