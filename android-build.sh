#!/usr/bin/env bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied and runs aapt (v1) to make R.
#   main: classes of the app's AARs into target/classes, R.java for the app and each library, resources.ap_
#   test: classes of the AARs that only the tests bring (androidx.test) into target/test-aar-classes
set -euo pipefail
mode=$1; out=$2; base=$(cd "$(dirname "$0")" && pwd)
unpack() { # aar -> folder, its jars into $2
  local d="$out/aar/$(basename "$1" .aar)"
  mkdir -p "$d" "$2"; (cd "$d" && jar xf "$1")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && jar xf "$j"); done
  rm -rf "$2/META-INF"; echo "$d"
}
if [ "$mode" = main ]; then
  res=(); pkgs=()
  for a in "$out"/aars/main/*.aar; do
    d=$(unpack "$a" "$out/classes")
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
  done
  mkdir -p "$out/generated-sources/r"
  aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/resources.ap_"
else
  for a in "$out"/aars/test/*.aar; do
    [ -f "$out/aars/main/$(basename "$a")" ] || unpack "$a" "$out/test-aar-classes" > /dev/null
  done
fi
