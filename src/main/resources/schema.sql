-- Esquema PostgreSQL de la tienda; las consultas SQL de los DAO usan comics, clasificaciones,
-- autoresporcomic y paises tal como están aquí.
create table direcciones (
	direccion_id serial primary key,
	calle varchar(100),
	cp varchar(10),
	ciudad varchar(50),
	pais varchar(50),
	fecha_de_baja date
);

create table editoriales (
	editorial_id serial primary key,
	nombre varchar(100),
	direccion integer references direcciones,
	fecha_de_baja date
);

create table autores (
	autor_id serial primary key,
	nombre varchar(100),
	seudonimo varchar(100),
	nacionalidad varchar(50),
	fecha_de_baja date
);

create table comics (
	comic_id serial primary key,
	titulo varchar(100),
	fecha_inicio_publicacion date,
	fecha_fin_publicacion date,
	periodicidad varchar(10),
	editorial integer references editoriales,
	fecha_de_baja date
);

create table autoresporcomic (
	comic_id integer references comics,
	autor_id integer references autores,
	primary key (comic_id, autor_id)
);

create table clasificaciones (
	comic_id integer references comics,
	clasificacion varchar(30),
	primary key (comic_id, clasificacion)
);

create table ejemplares (
	ejemplar_id serial primary key,
	comic_id integer references comics,
	numero integer,
	titulo varchar(100),
	cantidad integer,
	fecha_de_baja date
);

create table usuarios (
	usuario_id serial primary key,
	username varchar(50),
	password varchar(100),
	email varchar(100),
	permiso integer,
	fecha_de_baja date
);

create table paises (
	nombre varchar(50) primary key
);

insert into paises values ('España'), ('Francia'), ('Italia'), ('Bélgica'), ('Japón'), ('Reino Unido'), ('Estados Unidos');
