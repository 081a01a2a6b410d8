#!/usr/bin/env bash
# Maven puts no AAR on a class path and AARs ship no R: this unpacks each AAR in target/aar, puts
# its classes in target/classes and has aapt link its res/ with the app's, writing R.java for
# every package to target/r and the resource package that Robolectric reads to target/app.ap_.
set -e
cd target
res="-S ../src/main/res" pkgs=
for aar in aar/*.aar; do
  d=${aar%.aar}
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes; fi
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
done
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $res -J r --extra-packages "${pkgs#:}" \
  -I /usr/share/android-framework-res/framework-res.apk -F app.ap_
