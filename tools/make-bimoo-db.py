#!/usr/bin/env python3
"""Builds src/main/assets/bimoo.db: schema version 15 as DaoMaster.createAllTables makes it
(the CREATE statements are read from the Gen*Dao sources) plus one GEN_RESOURCE row per
ResourceType ordinal and the system user (id 1) that the app's own messages come from.
Run from the project root: python3 tools/make-bimoo-db.py"""
import os, re, sqlite3

SRC = 'src/main/java/com/cynefen/bimoo/'
OUT = 'src/main/assets/bimoo.db'
# ResourceType ordinals 0..8; API versions as MigrationFromVersion14 leaves them at version 15.
API_VERSIONS = [1, 2, 1, 3, 2, 1, 1, 1, 1]

master = open(SRC + 'DaoMaster.java').read()
create_all = master[master.index('void createAllTables('):master.index('void dropAllTables(')]
if os.path.exists(OUT):
    os.remove(OUT)
db = sqlite3.connect(OUT)
for dao in re.findall(r'(Gen\w+Dao)\.createTable', create_all):
    body = open(SRC + dao + '.java').read()
    body = body[body.index('void createTable('):body.index('void dropTable(')]
    body = re.sub(r'//[^\n]*', '', body)  # no string literal in createTable holds "//"
    for expr in re.findall(r'db\.execSQL\((.*?)\);\s*\n', body, re.S):
        db.execute(eval('(' + expr.replace('constraint', '""') + ')'))
db.executemany('INSERT INTO GEN_RESOURCE (_id, API_VERSION, LAST_TIME_POINT) VALUES (?, ?, 0)',
               list(enumerate(API_VERSIONS)))
# MessageController gives the messages it makes itself user id 1; the mailbox shows that user's
# name beside them (User.isSystemUser).
db.execute("INSERT INTO GEN_USER (_id, EXPERIENCE, HIDDEN, TRIP_STATUS, VERSION, DISPLAY_NAME,"
           " PRESENCE_ID, THUMBNAIL_URL) VALUES (1, 0, 0, 0, 0, 'Bimoo', '', '')")
db.execute('PRAGMA user_version = 15')
db.commit()
db.close()
