#!/bin/sh
# Makes R (target/generated-sources/r) and the resource APK (target/resources.ap_) with Debian's aapt.
# The app's res comes first and wins; each AAR's res follows; R is made for the app, for every AAR's
# package and for the other R packages the code imports.
set -e
cd "$(dirname "$0")"
aars=../aars/target/aar
res="-S ../src/main/res"
pkgs="com.belranex.answer:com.calsalix.lib_restart:com.midevio.ads:com.gallatix"
libs=""
for d in "$aars"/*/; do
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && libs="$libs $p"
done
rm -rf target/generated-sources/r
mkdir -p target/generated-sources/r
assets=""
[ -d ../src/main/assets ] && assets="-A ../src/main/assets"
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$pkgs"
# Each AAR's R: its nested classes extend the app's (the JVM finds a static field in a superclass),
# so that the libraries' code finds its ids without 50 copies of the whole R.
app=target/generated-sources/r/com/calsalix/ldxxx/R.java
sed -i 's/public static final class \([a-z]*\) {/public static class \1 {/' "$app"
types=$(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' "$app")
for p in $libs; do
  f=target/generated-sources/r/$(echo "$p" | tr . /)/R.java
  mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends com.calsalix.ldxxx.R.$t {}"; done
    echo "}"; } > "$f"
done
