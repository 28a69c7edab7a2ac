#!/usr/bin/env bash
# Builds the app for Robolectric: unpacks the AARs, packages the resources with aapt (R for the app and
# each library), then compiles Kotlin (with kotlinx.android.synthetic) and Java over src/main/java and
# stubs/, leaving out the files listed in build/out-of-build.txt. Run by Maven in the compile phase.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
CP=$(cat $T/compile.classpath)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PKG=com.symebex.carpool

# 1. AARs: classes into target/classes, res/ and package names for aapt
mkdir -p $T/classes $T/gen
RES_ARGS=() ; EXTRA=com.example.jacky:com.netease.nim.uikit
for aar in $T/aar/*.aar; do
    d=${aar%.aar}
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && { unzip -qqo "$j" -d $T/classes -x 'META-INF/*' || [ $? -le 11 ]; }
        done
    fi
    [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && EXTRA="$EXTRA:$p"
done

# 2. resources: R.java for every package, and the resource apk Robolectric reads
aapt package -f -m --auto-add-overlay -J $T/gen -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    -I $FRAMEWORK --extra-packages "$EXTRA" -F $T/resources.ap_ 2> >(grep -v 'libpng warning' >&2)
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$PKG
PROPS

# 3. the sources in the build: all but those listed out
find src/main/java stubs $T/gen -name '*.java' -o -name '*.kt' | sort > $T/all-sources.txt
grep -v '^#' build/out-of-build.txt | sed '/^$/d; s#^#src/main/java/#' | sort > $T/out-sources.txt
comm -23 $T/all-sources.txt $T/out-sources.txt > $T/sources.txt

# 4. Kotlin, seeing the Java sources
if grep -q '\.kt$' $T/sources.txt; then
    KOTLINC_CP=$(ls $T/kotlinc/*.jar | grep -v android-extensions | tr '\n' ':')
    { echo "-Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:ignore -no-stdlib -no-reflect -jvm-target 1.8 -nowarn"
      echo "-cp $CP:$T/classes -d $T/classes"
      echo "-Xplugin=$(ls $T/kotlinc/kotlin-android-extensions-*.jar)"
      echo "-P plugin:org.jetbrains.kotlin.android:package=$PKG"
      echo "-P \"plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res\""
      cat $T/sources.txt; } > $T/kotlinc.args
    java -cp "$KOTLINC_CP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler @$T/kotlinc.args
fi

# 5. Java
grep '\.java$' $T/sources.txt > $T/javac.args
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:-options -Xmaxerrs 10000 -proc:none \
    -cp "$CP:$T/classes" -d $T/classes @$T/javac.args
