-- Source of assets/db/plmn.db (PlmnManager). Build: sqlite3 ../assets/db/plmn.db < plmn.sql
-- One row per country (MCC) a trial card may be used in; the trial profiles' home network is the test network 001-01.
-- rat 3 = 4G+3G+2G; the lists are ';'-separated and left empty.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES('en_US');
CREATE TABLE plmn_profile (id INTEGER PRIMARY KEY, mcc TEXT, rat INTEGER, hplmn TEXT, ehplmns TEXT, rplmn TEXT, oplmns TEXT, fplmns TEXT);
INSERT INTO plmn_profile (mcc, rat, hplmn, ehplmns) VALUES
    ('208', 3, '00101', '00101'), ('214', 3, '00101', '00101'), ('222', 3, '00101', '00101'),
    ('234', 3, '00101', '00101'), ('262', 3, '00101', '00101'), ('310', 3, '00101', '00101'),
    ('440', 3, '00101', '00101'), ('450', 3, '00101', '00101'), ('454', 3, '00101', '00101'),
    ('520', 3, '00101', '00101');
