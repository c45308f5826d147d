#!/usr/bin/env bash
# Builds the resources with Debian's aapt: R for the app and for each AAR's package, and the resource
# APK that Robolectric loads; puts each AAR's classes into the compile output.
# Called by Maven (generate-sources) with the build directory as its argument.
set -euo pipefail
target=${1:-target}
aars=$target/aars
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes"
res=(-S src/main/res)
pkgs=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d "$target/classes"
    done
    [ -d "$dir/res" ] || continue
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# One copy of each class: stubs/ replaces play-services' GoogleApiClient (its connection goes through the Play
# services app, which this host lacks) and AccountPicker (a screen of that app), so the served copies go.
rm -f "$target"/classes/com/google/android/gms/common/api/GoogleApiClient*.class \
    "$target"/classes/com/google/android/gms/common/AccountPicker.class
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$extra"
