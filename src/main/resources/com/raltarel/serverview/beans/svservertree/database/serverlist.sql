CREATE TABLE SERVER_LIST (
    ServerName VARCHAR(255),
    NetAddress VARCHAR(255),
    Identnum VARCHAR(255)
);

CREATE TABLE ServerNetwork (
    ServerName VARCHAR(255),
    Address VARCHAR(255),
    AddressType VARCHAR(255)
);
