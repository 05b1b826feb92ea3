#!/bin/sh
# Run by the pom in generate-sources, after the AARs are copied to target/aar and target/aar-test:
# puts their classes on the class paths, then runs aapt once for R (the app's and each AAR's
# package) and the resources apk that Robolectric reads (src/test/resources/com/android/tools).
set -e
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res="-S src/main/res -S stubs/res"
packages=
for aar in $t/aar/*.aar $t/aar-test/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  case $aar in $t/aar-test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
  case $aar in $t/aar-test/*) continue ;; esac
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  [ -s "$dir/R.txt" ] && packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
  -J $t/generated-sources/r -F $t/resources.ap_
