#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs onto the class path, links the app's and the
# AARs' resources with aapt (R, compiled, for every package the code imports), and stages the sources
# that build.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
INCLUDE=${2:-}
mkdir -p $T/aar $T/classes $T/generated-sources/r

# 1. AARs: resources into target/aar/NAME, classes onto target/classes
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  [ -f "$d/.done" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $T/classes
  done
  # aapt 10 reads <item type="id" name="x"/>, not <id name="x"/>
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"( /)?/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"></id>#<item type="id" name="\1"/>#g' {} +
  # aapt 10 wants an android: attribute's format left to the framework, and ids made before use
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  touch "$d/.done"
done

# 2. Resources and R
packages=(net.belbetec.core net.belbetec.app net.belbetec.player net.belbetec.advertising
  net.belbetec.autoplay net.belbetec.analytics net.belbetec.api net.belbetec.basePlayer.mediaplayer
  net.belbetec.ais.fungus.lib net.belbetec.ais.lib com.net.lib_play365 com.elveto.cmsdk
  com.elveto.cmsdkCore com.example.feature_lib_purchase)
args=()
for d in $T/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res") && packages+=("$p")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
# compiled here, so that kotlinc reads R as classes
find $T/generated-sources/r -name R.java | sort > $T/r-sources.txt
javac -nowarn -encoding UTF-8 -d $T/classes @$T/r-sources.txt
# javac inlines the ids: when they change, everything compiles anew
sum=$(cat $(cat $T/r-sources.txt) | md5sum)
[ "$sum" = "$(cat $T/r.md5 2>/dev/null)" ] || rm -rf $T/maven-status $T/test-classes
echo "$sum" > $T/r.md5

# Robolectric reads the linked app from here
mkdir -p $T/test-config/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=net.belbetec.lib\n' \
  "$PWD/src/main/AndroidManifest.xml" "$(cd $T && pwd)/resources.ap_" > $T/test-config/com/android/tools/test_config.properties

# 3. The sources that build: all but those named in build/excluded.txt
rules=()
for i in ${INCLUDE//:/ }; do rules+=(--include="/${i#/}"); done
mkdir -p $T/staged-src
rsync -a --delete --delete-excluded "${rules[@]}" --exclude-from=build/excluded.txt src/main/java/ $T/staged-src/
# and the tests of what builds
mkdir -p $T/staged-test-src src/test/java
rsync -a --delete --delete-excluded "${rules[@]}" --exclude-from=build/excluded.txt src/test/java/ $T/staged-test-src/
