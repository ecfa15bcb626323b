#!/bin/bash
# Stages 001_com, 002_io (main and test) and stubs/ into target/staged, less the files named in left-out.txt (one path a line,
# from the root; # starts a comment). Then makes R (target/generated-sources/r) and the resource package Robolectric loads from the app's manifest and
# resources and those of the AARs unpacked by android-libs, builds 002_io's apk into the app's assets, and writes Robolectric's test_config.properties.
set -e
root="$1"; target="$2"
staged="$target/staged"
rm -rf "$staged"
for part in 001_com 002_io; do
  for set in main test; do
    [ -d "$root/$part/src/$set/java" ] && mkdir -p "$staged/$part/src/$set" && cp -r "$root/$part/src/$set/java" "$staged/$part/src/$set/"
  done
done
cp -r "$root/stubs" "$staged/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$root/left-out.txt" | while IFS= read -r f; do
  [ -n "$f" ] && rm -f "$staged/$f"
done
libs="$root/android-libs/target"
gen="$target/generated-sources/r"; res="$target/generated-test-resources/com/android/tools"
rm -rf "$gen"; mkdir -p "$gen" "$res"
args=()
for d in "$libs"/unpacked/*/res; do args+=(-S "$d"); done
# the soft-SIM service app that the app bundles in its assets (AppPresenter copies it, UpdateVersionService installs it):
# 002_io's manifest (its versionCode is what the app compares) and assets
aapt package -f -M "$root/002_io/src/main/AndroidManifest.xml" -A "$root/002_io/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/iRoamingService.apk"
# aapt takes one assets dir: the app's assets with the service apk, and 002_io's (db/), which runs in the same process here
assets="$target/assets"
rm -rf "$assets"; mkdir -p "$assets"
cp -r "$root/001_com/src/main/assets/." "$root/002_io/src/main/assets/." "$target/iRoamingService.apk" "$assets/"
# one resource apk for the host: 001_com's res, the AARs' res, those assets, R for the widget copies too
aapt package -f -m --auto-add-overlay -M "$root/001_com/src/main/AndroidManifest.xml" -S "$root/001_com/src/main/res" \
  "${args[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
  -A "$assets" \
  --extra-packages "$(cat "$libs/extra-packages.txt"):com.torviria.widget.dialog:androidx.appcompat.widget"
# the tree holds its own com.mobile.iroaming.Manifest (its permission names)
rm -f "$gen/com/mobile/iroaming/Manifest.java"
cat > "$res/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/001_com/src/main/AndroidManifest.xml
android_custom_package=com.mobile.iroaming
PROPS
