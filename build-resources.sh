#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied to target/aars by maven-dependency-plugin), puts their classes
# on the class path and generates R with Debian's aapt from the app's and the AARs' resources.
# Usage: build-resources.sh <R package>
set -euo pipefail
pkg="$1"
t=target
mkdir -p "$t/unpacked" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=(-S src/main/res)
extra=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$(readlink -f "../../../$aar")")
  fi
  out="$t/classes"
  [ "$name" = monitor ] && out="$t/test-classes"
  [ -f "$dir/classes.jar" ] && (cd "$out" && unzip -qqo "$(readlink -f "../../$dir/classes.jar")" -x 'META-INF/*')
  [ "$name" = monitor ] && continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<CFG
android_resource_apk=$(readlink -f "$t/resources.ap_")
android_merged_manifest=$(readlink -f src/main/AndroidManifest.xml)
android_custom_package=$pkg
CFG
