#!/bin/sh
# Build step run by Maven (generate-sources): puts the support library AARs' classes on the
# class path, compiles src/main/res with aapt into R and target/app.ap_ (read by Robolectric),
# and writes AppResources from R so that both names reach the same resources.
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
R=$T/generated-sources/r/com/cyvafen/mfsapp
sed -e 's/public final class R /public final class AppResources /' \
    -e 's/class layout /class LayoutRes /; s/class id /class IdRes /; s/class string /class StringRes /' \
    -e 's/class drawable /class DrawableRes /; s/class color /class ColorRes /; s/class dimen /class DimenRes /' \
    -e 's/class style /class StyleRes /; s/class styleable /class StyleableRes /' \
    $R/R.java > $R/AppResources.java
