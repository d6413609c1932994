#!/bin/sh
# Unpacks every aar, puts its classes into target/classes (test-only aars: target/test-libs)
# and makes R and the resource apk with aapt.
set -e
res=""; pkgs=""
for aar in target/aars/*.aar; do
    d="${aar%.aar}"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
    [ -d "$d/res" ] && res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
for aar in target/test-aars/*.aar; do
    if [ ! -e "target/aars/${aar##*/}" ]; then
        unzip -qo "$aar" classes.jar -d "${aar%.aar}"
        unzip -qo "${aar%.aar}/classes.jar" -d target/test-libs
    fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
    -J target/generated-sources/r -F target/app.ap_
