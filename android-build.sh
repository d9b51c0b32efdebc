#!/bin/bash
# Called by exec-maven-plugin in generate-sources: android-build.sh <basedir> <build dir> <android-all jar>
# 1. explodes every AAR copied to <build>/aar, puts its classes.jar (+ libs/*.jar) into <build>/classes
# 2. runs aapt: R.java for the app package and for every AAR package, and a resource apk for Robolectric
# 3. writes com/android/tools/test_config.properties into <build>/test-classes
# 4. copies android-all (3rd argument) without android/os/Build*.class, for the test class path
set -euo pipefail
SRC=$1/src/main
OUT=$2
ANDROID_ALL=$3
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$OUT/aar-x" "$OUT/generated-sources/r"
mkdir -p "$OUT/aar-x" "$OUT/classes" "$OUT/generated-sources/r" "$OUT/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$OUT"/aar/*.aar; do
  d="$OUT/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$OUT/classes"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done

assets=()
[ -d "$SRC/assets" ] && assets=(-A "$SRC/assets")
# the app's own library packages whose R has no committed copy, then the AARs' packages
pkgs=(com.nd.hy.android.problem.patterns com.nd.hy.android.problem.ext.exam "${pkgs[@]}")
extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$SRC/AndroidManifest.xml" -S "$SRC/res" "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"
set +x
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$SRC/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
PROPS

if [ ! -f "$OUT/android-all-nobuild.jar" ]; then
  cp "$ANDROID_ALL" "$OUT/android-all-nobuild.jar.tmp"
  zip -q -d "$OUT/android-all-nobuild.jar.tmp" 'android/os/Build.class' 'android/os/Build$*'
  mv "$OUT/android-all-nobuild.jar.tmp" "$OUT/android-all-nobuild.jar"
fi
