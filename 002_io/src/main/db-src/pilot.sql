-- Source of assets/db/pilot.db (PilotDatabase). Build: sqlite3 ../assets/db/pilot.db < pilot.sql
-- One trial profile with the 3GPP TS 35.208 test set 1 K and OPc on the test network 001-01; no real keys.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES('en_US');
CREATE TABLE pilot_profile_A (imsi TEXT PRIMARY KEY, iccid TEXT, ki TEXT, opc TEXT, spn TEXT, apn TEXT, hplmn TEXT, rplmn TEXT, acc TEXT, rat INTEGER, sim_type INTEGER, secure_environment INTEGER);
INSERT INTO pilot_profile_A VALUES('001010000000001', '8901000000000000002', '465B5CE8B199B49FAA5F0A2EE238A6BC',
    'CD63CB71954A9F4E48A5994E37A02BAF', 'Test', 'internet', '00101', NULL, '0001', 3, 3, 0);
