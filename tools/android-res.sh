#!/usr/bin/env bash
# Unpacks the app's AARs (copied to target/aars and target/test-aars by the pom) into the class
# folders, then runs Debian's aapt over the app's and the AARs' res folders to make R and the
# resources apk that Robolectric loads.
set -euo pipefail
T=$(realpath -m "${1:-target}")
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/unpacked $T/generated-sources/r
unpack() { # aar folder, class folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/unpacked/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      (cd "$dir" && jar xf "$aar")
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      (cd "$2" && jar xf "$jar")
    done
    rm -rf "$2/META-INF"
  done
}
unpack $T/aars $T/classes
for aar in $T/test-aars/*.aar; do
  [ -e "$T/aars/$(basename "$aar")" ] && rm "$aar"
done
unpack $T/test-aars $T/test-classes
args=(-S src/main/res)
packages=()
for aar in $T/aars/*.aar; do
  dir=$T/unpacked/$(basename "$aar" .aar)
  [ -d "$dir/res" ] || continue
  args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK "${args[@]}" \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/carclient.ap_
