#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (Maven puts none on a class path), puts the
# support library's classes into target/classes, and compiles the app's resources together with
# the libraries' through Debian's aapt: R for the app and every library package, and the resource
# apk that Robolectric loads. Usage: android.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2

unpack() { # folder of AARs, folder to unpack them into
    for aar in "$1"/*.aar; do
        dest="$2/$(basename "$aar" .aar)"
        rm -rf "$dest"
        mkdir -p "$dest"
        (cd "$dest" && jar xf "$aar")
    done
}
unpack "$target/aar-files" "$target/aars"
unpack "$target/test-aar-files" "$target/test-aars"

mkdir -p "$target/classes" "$target/generated-sources/r"
for jar in "$target"/aars/*/classes.jar "$target"/aars/*/libs/*.jar; do
    if [ -f "$jar" ]; then
        (cd "$target/classes" && jar xf "$jar" && rm -rf META-INF)
    fi
done

res=()
packages=()
for dir in "$target"/aars/*; do
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
