#!/usr/bin/env bash
# Build step (called by pom.xml): unpacks the androidx AARs (classes into target/classes), and makes R
# for the app, Capacitor and each AAR with Debian's aapt, with the resource apk that Robolectric reads.
# Debian's aapt and its framework-res (API 29) lack a few newer forms, so the copies are eased first:
# <id> tags become <item type="id">, android:lStar goes, and the microphone service type is left
# out of the manifest copy given to aapt only.
set -e
t=$1 capacitor=$2
mkdir -p "$t/classes" "$t/generated-sources/r"
res='' pkgs=com.getcapacitor.android
for a in "$t"/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "$a" && cd "$t/classes" && jar xf "$d/classes.jar")
    if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*/*.xml' | xargs -r sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\/>/d'
        res="$res -S $d/res"
        pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
done
sed 's/microphone|//' src/main/AndroidManifest.xml > "$t/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M "$t/AndroidManifest.xml" -S src/main/res \
    -S "$capacitor/res" $res -A "$t/assets" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$pkgs" -F "$t/resources.ap_"
