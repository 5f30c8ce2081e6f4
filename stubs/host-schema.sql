-- Stand-in for the host platform's entity metadata (stubs/, not the real platform): the application of each bill.
create table if not exists t_meta_entitydesign (
    fid varchar(36) not null primary key,
    fbizappid varchar(36) default ' ' not null
);
