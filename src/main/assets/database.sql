# Schema of the app database, run by DatabaseManager.executeScript: one complete statement per line,
# lines starting with # are skipped. It runs again after every upgrade, so each statement must
# tolerate objects that already exist.
CREATE TABLE IF NOT EXISTS tbl_qrdata (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, clmSCANURL TEXT UNIQUE, clmORIGINALSCANEND TEXT, clmSTATUS TEXT, clmATTEMPTS INTEGER DEFAULT 0)
CREATE TABLE IF NOT EXISTS DalroRiaDisplayLogV3 (DalroRiaId TEXT NOT NULL, LocationType TEXT NOT NULL, LastDisplayed TEXT NOT NULL, DisplayFreq TEXT NOT NULL, PRIMARY KEY (DalroRiaId, LocationType))
CREATE TABLE IF NOT EXISTS IoTMessage (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, MessageId TEXT NOT NULL)
