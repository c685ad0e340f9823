#!/bin/sh
# Run by Maven (generate-sources) after maven-dependency-plugin copied every AAR into target/aar.
# Unzips each AAR, puts its classes.jar into target/classes (so javac, kotlinc and surefire see it),
# links the app's res with all AAR res against API 29 framework-res, and writes R.java for the app
# and every AAR package into target/r plus the resource APK that Robolectric loads.
set -e
T=target; S=; P=
mkdir -p $T/r $T/classes
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  [ -n "$(ls -A $d/res 2>/dev/null)" ] || continue
  grep -rl '<id name=' $d/res | xargs -r sed -i 's/<id name=/<item type="id" name=/g'  # aapt2-only syntax
  S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J $T/r -F $T/resources.ap_
