#!/bin/bash
### BEGIN INIT INFO
# Provides:          slpd
# Required-Start:    $network
# Required-Stop:     $network
# Default-Start:     2 3 4 5
# Default-Stop:      0 1 6
# Short-Description: Service Location Protocol daemon
### END INIT INFO
# Stand-in for slpd's init script: start, stop and status of the SLP daemon. The installer
# replaces the INSTALLDIR marker with the install location.
DIR="%[INSTALLDIR]%"
PID=/var/run/slpd.pid
running() { [ -f $PID ] && kill -0 "$(cat $PID)" 2>/dev/null; }
case "$1" in
  start)  running && exit 0
          setsid "$DIR/slp/slpd" </dev/null >/dev/null 2>&1 &
          echo $! > $PID ;;
  stop)   running && kill "$(cat $PID)"; rm -f $PID ;;
  status) if running; then echo "slpd is running"; else echo "slpd is stopped"; exit 3; fi ;;
  *)      echo "usage: $0 start|stop|status"; exit 1 ;;
esac
