#!/bin/sh
# Build step run by Maven (generate-sources): puts the support library AARs' classes on the
# class path, compiles src/main/res with aapt into R and target/app.ap_ (read by Robolectric).
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar-x
RES=""; PKGS=""
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aar-x/$n
  if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && unzip -qo "../../../$aar"); fi
  C=$T/classes; case $n in monitor|espresso-idling-resource) C=$T/test-classes;; esac; mkdir -p $C
  [ -f "$d/classes.jar" ] && (cd $C && unzip -qo "../aar-x/$n/classes.jar")
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd $C && unzip -qo "../../$j"); done
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="$PKGS${PKGS:+:}$p"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --custom-package com.cyvafen.mfsapp ${PKGS:+--extra-packages $PKGS} -F $T/app.ap_
