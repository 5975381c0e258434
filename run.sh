#!/bin/bash
# Builds the app and runs its tests (run.sh, as root), or starts it under Robolectric and prints
# its screen (run.sh start), with the feed and store stand-in (stubs/feed) serving on this machine.
set -e
cd "$(dirname "$0")"
need=()
for p in aapt android-framework-res unzip iputils-ping; do dpkg -s $p > /dev/null 2>&1 || need+=($p); done
if [ ${#need[@]} -gt 0 ]; then apt-get update -qq && apt-get install -y -qq "${need[@]}"; fi

# The JVM is pointed at the stand-in by a hosts file and a trust store (settings in pom.xml).
feed=target/feed
mkdir -p $feed && rm -rf $feed/data && cp -r stubs/feed/data $feed/
names="localhost $(hostname) play.google.com"
for n in 1 2 3 4 5 6 7 8 9; do names="$names feed$n.example newsfeed$n.example"; done
echo "127.0.0.1 $names" > $feed/hosts
if [ ! -f $feed/feed.p12 ]; then
  san=$(printf 'dns:%s,' $names)
  keytool -genkeypair -alias feed -keyalg RSA -keysize 2048 -validity 3650 -dname CN=feed.example \
    -ext "SAN=${san%,}" -storetype PKCS12 -keystore $feed/feed.p12 -storepass feedstub -keypass feedstub
fi
java stubs/feed/FeedServer.java $feed/data $feed/feed.p12 feedstub > $feed/server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
until grep -q listening $feed/server.log; do kill -0 $server; sleep 0.5; done

if [ "$1" = start ]; then
  mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
else
  mvn -B test
fi
