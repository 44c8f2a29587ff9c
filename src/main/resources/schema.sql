create table usuarios (
    id serial primary key,
    email text,
    nombre text,
    rol text,
    departamento text,
    telefono text,
    nfc_id text,
    activo boolean
);
