#!/bin/bash
# Run by Maven (generate-sources): puts the classes of the AARs that Maven copied to target/aar on
# the class path, and compiles the app's resources with the support libraries' ones into R
# classes and target/resources.ap_ (read by Robolectric through test_config.properties).
set -e
cd "$(dirname "$0")/../target"
mkdir -p classes test-classes generated-sources/r
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  rm -rf "aar/$name" && mkdir -p "aar/$name"
  (cd "aar/$name" && jar xf "../$name.aar")
  dest=classes
  case "$name" in androidx.test.*) dest=test-classes ;; esac
  (cd "$dest" && jar xf "../aar/$name/classes.jar")
done
rm -rf classes/META-INF test-classes/META-INF
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' ../src/main/AndroidManifest.xml)
apps=$(cd ../src/main/java && ls -d com/*/* | tr / . | grep -vx "$app")
aapt package -f -m --auto-add-overlay \
  -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res \
  -S aar/com.android.support.appcompat-v7-28.0.0/res \
  -S aar/com.android.support.support-compat-28.0.0/res \
  -S aar/com.android.support.coordinatorlayout-28.0.0/res \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(echo $apps android.support.v7.appcompat android.support.compat android.support.coordinatorlayout | tr ' ' :)" \
  -J generated-sources/r -F resources.ap_
