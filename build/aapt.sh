#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources) after dependency:copy-dependencies has copied the AARs to target/aar*/.
# - R.java for the plug-in's package, for the extra packages its code imports (com.velravik.cloud, com.velravik.ui)
#   and for every AAR's package, from src/main/res + each AAR's res (Debian's aapt, framework-res.apk as -I)
# - target/resources.apk: the binary resources Robolectric loads (src/test/resources/.../test_config.properties)
# - classes.jar of each AAR -> target/classes (main AARs) / target/test-classes (test AARs)
set -euo pipefail
T=target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for a in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  if [ -f "$a" ]; then rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"; fi
done
S=(-S src/main/res); PKGS=(com.velravik.cloud com.velravik.ui)
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  if [ -n "$p" ]; then PKGS+=("$p"); fi
done
A=(); if [ -d src/main/assets ]; then A=(-A src/main/assets); fi
mkdir -p "$T/generated-sources/r" "$T/classes" "$T/test-classes"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" -I "$FW" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.apk"
for j in "$T"/aar/*/classes.jar "$T"/aar/*/libs/*.jar; do
  if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
done
for j in "$T"/aar-test/*/classes.jar "$T"/aar-test/*/libs/*.jar; do
  if [ -f "$j" ]; then unzip -qo "$j" -d "$T/test-classes"; fi
done
